// Stand-in for the nicky framework: a group of an expandable list, which exposes its children to BaseXExpandAdapter.
package com.nicky.framework.bean;

import java.util.List;

public interface ExpandGroup<C> {
    /**
     * The group's children in display order; null counts as empty.
     */
    List<C> getMemberList();
}
