// Stand-in for libGDX's Array, written for this project's callers.
package com.badlogic.gdx.utils;

import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.NoSuchElementException;

/** An ordered, resizable list. */
public class Array<T> implements Iterable<T> {
    public T[] items;
    public int size;

    @SuppressWarnings("unchecked")
    public Array() {
        this((T[]) new Object[16], 0);
    }

    @SuppressWarnings("unchecked")
    public Array(int capacity) {
        this((T[]) new Object[Math.max(capacity, 1)], 0);
    }

    public Array(Array<? extends T> array) {
        this(Arrays.copyOf(array.items, Math.max(array.size, 1)), array.size);
    }

    /** Keeps the given array's element type, so {@code items} is a T[] at run time too. */
    public Array(T[] array) {
        this(Arrays.copyOf(array, Math.max(array.length, 1)), array.length);
    }

    private Array(T[] items, int count) {
        this.items = items;
        size = count;
    }

    private void ensure(int extra) {
        if (size + extra > items.length) items = Arrays.copyOf(items, Math.max(size + extra, items.length * 2));
    }

    private void check(int index) {
        if (index < 0 || index >= size) throw new IndexOutOfBoundsException("index can't be >= size: " + index + " >= " + size);
    }

    public void add(T value) {
        ensure(1);
        items[size] = value;
        size++;
    }

    /** add two */
    public void add(T value1, T value2) {
        add(value1);
        add(value2);
    }

    public void addAll(Array<? extends T> array) {
        ensure(array.size);
        System.arraycopy(array.items, 0, items, size, array.size);
        size += array.size;
    }

    public T get(int index) {
        check(index);
        return items[index];
    }

    public void set(int index, T value) {
        check(index);
        items[index] = value;
    }

    public void insert(int index, T value) {
        if (index < 0 || index > size) throw new IndexOutOfBoundsException("index can't be > size: " + index + " > " + size);
        ensure(1);
        System.arraycopy(items, index, items, index + 1, size - index);
        items[index] = value;
        size++;
    }

    public void swap(int first, int second) {
        check(first);
        check(second);
        T value = items[first];
        items[first] = items[second];
        items[second] = value;
    }

    /** contains; identity compares with ==, else with equals. */
    public boolean contains(T value, boolean identity) {
        return indexOf(value, identity) != -1;
    }

    public int indexOf(T value, boolean identity) {
        for (int i = 0; i < size; i++) {
            if (identity || value == null ? items[i] == value : value.equals(items[i])) return i;
        }
        return -1;
    }

    public boolean removeValue(T value, boolean identity) {
        int index = indexOf(value, identity);
        if (index == -1) return false;
        removeIndex(index);
        return true;
    }

    /**
     * Every array here keeps its order: there is no unordered mode, in which libGDX fills the
     * removed slot with the last item.
     */
    public T removeIndex(int index) {
        check(index);
        T value = items[index];
        System.arraycopy(items, index + 1, items, index, size - index - 1);
        items[size - 1] = null;
        size--;
        return value;
    }

    public T pop() {
        if (size == 0) throw new IllegalStateException("Array is empty.");
        return removeIndex(size - 1);
    }

    public T peek() {
        if (size == 0) throw new IllegalStateException("Array is empty.");
        return items[size - 1];
    }

    public T first() {
        if (size == 0) throw new IllegalStateException("Array is empty.");
        return items[0];
    }

    public void clear() {
        Arrays.fill(items, 0, size, null);
        size = 0;
    }

    /** sort by the natural order */
    public void sort() {
        Arrays.sort(items, 0, size);
    }

    public void sort(Comparator<? super T> comparator) {
        Arrays.sort(items, 0, size, comparator);
    }

    public void reverse() {
        Collections.reverse(Arrays.asList(items).subList(0, size));
    }

    public void shuffle() {
        // This shuffles with Collections' own random source, so seeding libGDX's MathUtils.random
        // does not make the order repeatable here.
        Collections.shuffle(Arrays.asList(items).subList(0, size));
    }

    @Override
    public Iterator<T> iterator() {
        // Each call makes a fresh iterator, so loops over one array may nest to any depth; libGDX
        // reuses two iterators per array and throws when they are nested deeper.
        return new Iterator<T>() {
            int next;

            @Override
            public boolean hasNext() {
                return next < size;
            }

            @Override
            public T next() {
                if (next >= size) throw new NoSuchElementException(String.valueOf(next));
                return items[next++];
            }

            @Override
            public void remove() {
                removeIndex(--next);
            }
        };
    }

    /** Equal to another array that holds equal items in the same order. */
    @Override
    public boolean equals(Object object) {
        if (object == this) return true;
        if (!(object instanceof Array)) return false;
        Array<?> other = (Array<?>) object;
        if (other.size != size) return false;
        for (int i = 0; i < size; i++) {
            if (items[i] == null ? other.items[i] != null : !items[i].equals(other.items[i])) return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        int hash = 1;
        for (int i = 0; i < size; i++) hash = hash * 31 + (items[i] == null ? 0 : items[i].hashCode());
        return hash;
    }

    /** toString with the given separator */
    public String toString(String separator) {
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < size; i++) {
            if (i > 0) text.append(separator);
            text.append(items[i]);
        }
        return text.toString();
    }

    @Override
    public String toString() {
        return "[" + toString(", ") + "]";
    }
}
