package com.caldazo.walkr.mulittype;

import java.util.ArrayList;
import java.util.List;

/**
 * Item classes and their binders; the view type of a class is its index here.
 */
class TypePool {
    /**
     * classes and binders are parallel lists: index i of both is view type i.
     */
    private final List<Class<?>> classes = new ArrayList<>();
    private final List<ItemViewBinder<?, ?>> binders = new ArrayList<>();

    /**
     * Registering a class again replaces its binder and keeps its view type.
     */
    <T> void register(Class<? extends T> clazz, ItemViewBinder<T, ?> binder) {
        int index = classes.indexOf(clazz);
        if (index >= 0) {
            binders.set(index, binder);
        } else {
            classes.add(clazz);
            binders.add(binder);
        }
    }

    /**
     * The exact class wins; otherwise the first registered superclass or interface of it is used.
     */
    int getItemViewType(Class<?> clazz) {
        int index = classes.indexOf(clazz);
        if (index >= 0) {
            return index;
        }
        // Supertypes are tried in registration order, so an earlier, more general binder wins over
        // a later, closer one.
        for (int i = 0; i < classes.size(); i++) {
            if (classes.get(i).isAssignableFrom(clazz)) {
                return i;
            }
        }
        // Items of a class with no registered binder or supertype fail here.
        throw new IllegalStateException("No ItemViewBinder registered for " + clazz.getName());
    }

    ItemViewBinder<?, ?> getBinder(int viewType) {
        // viewType must come from getItemViewType; any other value throws
        // IndexOutOfBoundsException.
        return binders.get(viewType);
    }
}
