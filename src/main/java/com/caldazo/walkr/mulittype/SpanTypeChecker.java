package com.caldazo.walkr.mulittype;

/**
 * Tells MixedLayoutManager which positions are headers or footers, so they span the whole row.
 */
public interface SpanTypeChecker {
    boolean isHeader(int position);

    boolean isFooter(int position);
}
