package com.caldazo.pig.database.convert;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.math.BigDecimal;
import java.util.Date;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Amounts are stored in hundredths and dates as epoch milliseconds; both must survive a round trip. */
@RunWith(RobolectricTestRunner.class)
public class ConvertersTest {

  @Test
  public void amountsInHundredthsAndDatesRoundTrip() {
    // 123.45 is held as 12345 hundredths; a fraction of a hundredth is dropped, not rounded
    assertEquals(12345L, Converters.INSTANCE.bigDecimalToLong(new BigDecimal("12345")));
    // 12.9 is stored as 12, not 13: the fraction is dropped rather than rounded.
    assertEquals(12L, Converters.INSTANCE.bigDecimalToLong(new BigDecimal("12.9")));
    // Negative amounts keep their sign, so liabilities survive storage.
    assertEquals(-500L, Converters.INSTANCE.bigDecimalToLong(new BigDecimal("-500")));

    Date when = new Date(1_700_000_123_456L);
    Long stored = Converters.INSTANCE.dateToLong(when);
    assertEquals(Long.valueOf(1_700_000_123_456L), stored);
    // The stored long is exactly the Date's milliseconds, so the Date read back equals the
    // original.
    assertEquals(when, Converters.INSTANCE.longToDate(stored));

    // Null maps to null both ways, so a missing date is not turned into epoch 0.
    assertNull(Converters.INSTANCE.dateToLong(null));
    assertNull(Converters.INSTANCE.longToDate(null));
  }
}
