/*
 * Plain data holder for one ranked entry with a name, BigDecimal amount, rank and change. The
 * shorter constructor sets change to BigDecimal.ZERO, so change starts non-null there.
 */
package com.caldazo.walkr.math;

import java.math.BigDecimal;

public class RankItem {

    public String name;
    public BigDecimal amount;
    public int rank;
    public BigDecimal change;

    public RankItem(String name, BigDecimal amount, int rank) {
        this.name = name;
        this.amount = amount;
        this.rank = rank;
        this.change = BigDecimal.ZERO;
    }

    public RankItem(String name, BigDecimal amount, int rank, BigDecimal change) {
        this.name = name;
        this.amount = amount;
        this.rank = rank;
        this.change = change;
    }
}
