/*
 * A list that refuses any element its current contains strategy already finds, so with the default
 * strategy it keeps insertion order without duplicates. The addOverride methods pass to the base
 * class's internal methods, which try add first and, when add refuses the element, replace the
 * matching one.
 */
package it.pellatec.myangel.utilities.java;

import java.util.Collection;

public class ArraySetList<E> extends AbstractCustomArrayList<E, ArraySetList> {

    public ArraySetList(int initialCapacity) {
        super(initialCapacity);
    }

    public ArraySetList() {
    }

    public ArraySetList(E[] arrays) {
        super(arrays);
    }

    public ArraySetList(Collection<? extends E> lists) {
        super(lists);
    }

    @Override
    public boolean addOverride(int index, E element) {
        return addOverrideInternal(index, element);
    }

    @Override
    public boolean addOverride(E e) {
        return addOverrideInternal(e);
    }

    @Override
    public boolean addAllOverride(Collection<? extends E> elements) {
        return addAllOverrideInternal(elements);
    }

    @Override
    public void addAllOverride(int index, Collection<? extends E> elements) {
        addAllOverrideInternal(index, elements);
    }

    @Override
    public boolean addAllOverride(E[] elements) {
        return addAllOverrideInternal(elements);
    }


    /**
     * @param e Object to add at the end
     * @return true if the list has been modified of false if not
     */
    @Override
    public boolean add(E e) {
        // contains goes through containsStrategy, so after setContainsField an element whose field
        // equals another's is refused too.
        return !contains(e) && super.add(e);
    }

    @Override
    public void add(int index, E element) {
        // A duplicate is skipped silently, with no exception and no shift of the other elements.
        if (!contains(element)) {
            super.add(index, element);
        }
    }

}
