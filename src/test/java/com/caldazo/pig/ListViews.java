/*
 * Test helpers for list screens that reach into a WRecyclerView.SectionAdapter. They map item
 * indices to adapter positions by adding the header count, and lay the list out on a tall fixed
 * canvas so a row's holder exists. They drive a drag by reading ItemTouchHelper's private callback
 * and calling it in drop order. Records are inserted through AppTestSupport's background executor,
 * and LiveData values are read by observing until the first non-null value.
 */
package com.caldazo.pig;

import android.app.Dialog;
import android.view.View;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;
import com.caldazo.pig.database.AppDatabase;
import com.caldazo.pig.database.entity.Record;
import com.caldazo.walkr.model.SettingItem;
import com.caldazo.walkr.view.WRecyclerView;
import java.lang.reflect.Field;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

/** What the list screens' tests share: the rows of a SectionAdapter list, its dialogs and drags. */
public final class ListViews {
  private ListViews() {}

  /**
   * Casts, so a list whose adapter is not a SectionAdapter fails here with a ClassCastException.
   */
  public static WRecyclerView.SectionAdapter adapter(RecyclerView rv) {
    return (WRecyclerView.SectionAdapter) rv.getAdapter();
  }

  /** The targets of the rows of one view type, in list order. */
  public static List<Object> targets(RecyclerView rv, int viewType) {
    List<Object> found = new ArrayList<>();
    for (SettingItem item : adapter(rv).getItems()) {
      if (item.type == viewType) {
        found.add(item.target);
      }
    }
    return found;
  }

  /** The view of the index-th row of one view type, after laying the list out. */
  public static View row(RecyclerView rv, int viewType, int index) {
    WRecyclerView.SectionAdapter adapter = adapter(rv);
    int seen = 0;
    for (int i = 0; i < adapter.getItems().size(); i++) {
      // Because of the short-circuit, seen only counts rows of the wanted type; index 1 picks the
      // second such row, whatever other types lie between.
      if (adapter.getItems().get(i).type == viewType && seen++ == index) {
        // A 720 by 6000 pixel layout gives rows far down the list a bound view holder; a row laid
        // out below 6000 pixels would have none.
        rv.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 720, 6000);
        // getItems() holds only the items, so item i sits after the header rows in adapter
        // positions.
        return rv.findViewHolderForAdapterPosition(i + adapter.getHeaderCount()).itemView;
      }
    }
    throw new AssertionError("no row " + index + " of type " + viewType);
  }

  public static void click(Dialog dialog, boolean positive) {
    dialog.findViewById(positive ? com.caldazo.walkr.R.id.button_positive
        : com.caldazo.walkr.R.id.button_negative).performClick();
  }

  /** Drags the first given row onto the second, the way ItemTouchHelper drives its callback. */
  public static void drag(RecyclerView rv, View from, View to) throws Exception {
    // Takes the private mCallback of any ItemTouchHelper attached as an item decoration; if
    // several are attached, the last one is used.
    ItemTouchHelper.Callback callback = null;
    for (int i = 0; i < rv.getItemDecorationCount(); i++) {
      if (rv.getItemDecorationAt(i) instanceof ItemTouchHelper) {
        Field field = ItemTouchHelper.class.getDeclaredField("mCallback");
        field.setAccessible(true);
        callback = (ItemTouchHelper.Callback) field.get(rv.getItemDecorationAt(i));
      }
    }
    RecyclerView.ViewHolder source = rv.getChildViewHolder(from);
    RecyclerView.ViewHolder target = rv.getChildViewHolder(to);
    // Same order as a real drop: onMove must accept the swap before onMoved and clearView run.
    if (!callback.onMove(rv, source, target)) {
      throw new AssertionError("drag refused");
    }
    callback.onMoved(rv, source, source.getAdapterPosition(), target, target.getAdapterPosition(), 0, 0);
    callback.clearView(rv, source);
  }

  /** Stores a record of 3.00 of the given category and asset, dated now. */
  public static void insertRecord(int typeId, int assetsId) {
    Record record = new Record();
    record.setMoney(BigDecimal.valueOf(300));
    record.setTime(new Date());
    record.setCreateTime(new Date());
    record.setRecordTypeId(typeId);
    record.setAssetsId(assetsId);
    // Blocks until the insert has finished on the shared background thread, so the caller can
    // query right after.
    AppTestSupport.query(() -> {
      AppDatabase.getInstance().recordDao().insert(record);
      return null;
    });
  }

  /**
   * Returns the first non-null value the LiveData emits; if it only ever emits null, waitFor fails
   * once it runs out of time.
   */
  public static <T> T value(LiveData<T> data) throws Exception {
    AtomicReference<T> seen = new AtomicReference<>();
    Observer<T> observer = seen::set;
    data.observeForever(observer);
    AppTestSupport.waitFor(() -> seen.get() != null);
    data.removeObserver(observer);
    return seen.get();
  }
}
