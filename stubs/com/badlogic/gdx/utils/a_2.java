// Stand-in for libGDX's Array (obfuscated name a_2), written for this project's callers.
package com.badlogic.gdx.utils;

import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * An ordered, resizable list. Both name sets live here: the size is kept in {@code b} and in
 * {@code size} (the two always hold the same count; only the methods below change them).
 */
public class a_2<T> implements Iterable<T> {
    public T[] items;
    public int b;
    public int size;

    @SuppressWarnings("unchecked")
    public a_2() {
        this((T[]) new Object[16], 0);
    }

    @SuppressWarnings("unchecked")
    public a_2(int capacity) {
        this((T[]) new Object[Math.max(capacity, 1)], 0);
    }

    public a_2(a_2<? extends T> array) {
        this(Arrays.copyOf(array.items, Math.max(array.b, 1)), array.b);
    }

    /** Keeps the given array's element type, so {@code items} is a T[] at run time too. */
    public a_2(T[] array) {
        this(Arrays.copyOf(array, Math.max(array.length, 1)), array.length);
    }

    private a_2(T[] items, int count) {
        this.items = items;
        setCount(count);
    }

    private void setCount(int count) {
        b = count;
        size = count;
    }

    private void ensure(int extra) {
        if (b + extra > items.length) items = Arrays.copyOf(items, Math.max(b + extra, items.length * 2));
    }

    private void check(int index) {
        if (index < 0 || index >= b) throw new IndexOutOfBoundsException("index can't be >= size: " + index + " >= " + b);
    }

    /** add */
    public void a(T value) {
        ensure(1);
        items[b] = value;
        setCount(b + 1);
    }

    /** add two */
    public void a(T value1, T value2) {
        a(value1);
        a(value2);
    }

    public void add(T value) {
        a(value);
    }

    /** addAll */
    public void a(a_2<? extends T> array) {
        ensure(array.b);
        System.arraycopy(array.items, 0, items, b, array.b);
        setCount(b + array.b);
    }

    /** get */
    public T a(int index) {
        check(index);
        return items[index];
    }

    public T get(int index) {
        return a(index);
    }

    /** set */
    public void a(int index, T value) {
        check(index);
        items[index] = value;
    }

    /** insert */
    public void b(int index, T value) {
        if (index < 0 || index > b) throw new IndexOutOfBoundsException("index can't be > size: " + index + " > " + b);
        ensure(1);
        System.arraycopy(items, index, items, index + 1, b - index);
        items[index] = value;
        setCount(b + 1);
    }

    /** swap */
    public void a(int first, int second) {
        check(first);
        check(second);
        T value = items[first];
        items[first] = items[second];
        items[second] = value;
    }

    /** contains; identity compares with ==, else with equals. */
    public boolean a(T value, boolean identity) {
        return b(value, identity) != -1;
    }

    public boolean contains(T value, boolean identity) {
        return a(value, identity);
    }

    /** indexOf */
    public int b(T value, boolean identity) {
        for (int i = 0; i < b; i++) {
            if (identity || value == null ? items[i] == value : value.equals(items[i])) return i;
        }
        return -1;
    }

    /** removeValue */
    public boolean c(T value, boolean identity) {
        int index = b(value, identity);
        if (index == -1) return false;
        b(index);
        return true;
    }

    /** removeIndex */
    public T b(int index) {
        check(index);
        T value = items[index];
        System.arraycopy(items, index + 1, items, index, b - index - 1);
        items[b - 1] = null;
        setCount(b - 1);
        return value;
    }

    /** pop */
    public T a() {
        if (b == 0) throw new IllegalStateException("Array is empty.");
        return b(b - 1);
    }

    /** peek */
    public T b() {
        if (b == 0) throw new IllegalStateException("Array is empty.");
        return items[b - 1];
    }

    /** first */
    public T c() {
        if (b == 0) throw new IllegalStateException("Array is empty.");
        return items[0];
    }

    /** clear */
    public void d() {
        Arrays.fill(items, 0, b, null);
        setCount(0);
    }

    public void clear() {
        d();
    }

    /** sort by the natural order */
    public void sort() {
        Arrays.sort(items, 0, b);
    }

    /** sort */
    public void a(Comparator<? super T> comparator) {
        Arrays.sort(items, 0, b, comparator);
    }

    public void sort(Comparator<? super T> comparator) {
        a(comparator);
    }

    /** reverse */
    public void g() {
        Collections.reverse(Arrays.asList(items).subList(0, b));
    }

    /** shuffle */
    public void h() {
        Collections.shuffle(Arrays.asList(items).subList(0, b));
    }

    @Override
    public Iterator<T> iterator() {
        return new Iterator<T>() {
            int next;

            @Override
            public boolean hasNext() {
                return next < b;
            }

            @Override
            public T next() {
                if (next >= b) throw new NoSuchElementException(String.valueOf(next));
                return items[next++];
            }

            @Override
            public void remove() {
                b(--next);
            }
        };
    }

    /** Equal to another array that holds equal items in the same order. */
    @Override
    public boolean equals(Object object) {
        if (object == this) return true;
        if (!(object instanceof a_2)) return false;
        a_2<?> other = (a_2<?>) object;
        if (other.b != b) return false;
        for (int i = 0; i < b; i++) {
            if (items[i] == null ? other.items[i] != null : !items[i].equals(other.items[i])) return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        int hash = 1;
        for (int i = 0; i < b; i++) hash = hash * 31 + (items[i] == null ? 0 : items[i].hashCode());
        return hash;
    }

    /** toString with the given separator */
    public String a(String separator) {
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < b; i++) {
            if (i > 0) text.append(separator);
            text.append(items[i]);
        }
        return text.toString();
    }

    @Override
    public String toString() {
        return "[" + a(", ") + "]";
    }
}
