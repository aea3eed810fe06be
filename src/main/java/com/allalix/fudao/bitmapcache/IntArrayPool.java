/*
 * Process-wide cache of int arrays keyed by length and held by soft references, so the garbage
 * collector may reclaim pooled arrays. obtainArray hands out a pooled array at least as long as
 * requested, or a new one. recycleArray returns an array to the cache, and trimCache evicts
 * entries until the tracked byte count reaches a limit. cacheSize counts 4 bytes per pooled int.
 */
package com.allalix.fudao.bitmapcache;

import java.util.concurrent.ConcurrentHashMap;

import java.lang.ref.SoftReference;
import java.util.Iterator;
import java.util.concurrent.ConcurrentMap;

public class IntArrayPool {
    /**
     * One entry per length: recycling a second array of the same length replaces the first.
     */
    private ConcurrentMap<Integer, SoftReference<int[]>> pool = new ConcurrentHashMap<>();
    private int cacheSize;

    private int[] allocateArray(int length) {
        return new int[length];
    }

    /**
     * Takes the first key met in map iteration order that is at least length, not necessarily the
     * smallest, so the result may be longer than requested. The scan stops at that key even when
     * its array was already collected, then falls back to allocation.
     */
    private int[] takeArray(int length) {
        int[] array = null;
        Iterator<Integer> iterator = pool.keySet().iterator();
        while (iterator.hasNext()) {
            Integer key = iterator.next();
            if (key < length) {
                continue;
            }
            SoftReference<int[]> reference = pool.remove(key);
            if (null != reference) {
                array = reference.get();
            }
            break;
        }
        if (null != array) {
            synchronized (this) {
                cacheSize -= array.length * 4;
            }
        } else {
            try {
                array = allocateArray(length);
            } catch (Throwable ex) {
                // Free pooled memory and retry once
                GlideBitmapPool.clearMemory();
                // A second failure is not caught and reaches the caller.
                array = allocateArray(length);
            }
        }
        return array;
    }

    public static int[] obtainArray(int length) {
        return Holder.instance.takeArray(length);
    }

    private void releaseArray(int[] instance) {
        SoftReference<int[]> reference = new SoftReference<int[]>(instance);
        pool.put(instance.length, reference);
        synchronized (this) {
            cacheSize += instance.length * 4;
        }
    }

    public static void recycleArray(int[] instance) {
        Holder.instance.releaseArray(instance);
    }

    /**
     * Removes entries in iteration order until cacheSize is at most size, so trimCache(0) empties
     * the cache as far as the counter allows. Entries whose arrays were already collected are
     * removed without lowering the count.
     */
    private synchronized void trimToSize(int size) {
        Iterator<Integer> iterator = pool.keySet().iterator();
        while (iterator.hasNext() && cacheSize > size) {
            Integer key = iterator.next();
            SoftReference<int[]> reference = pool.get(key);
            iterator.remove();
            if (null != reference) {
                int[] array = reference.get();
                if (null != array) {
                    cacheSize -= array.length * 4;
                }
            }
        }
    }

    public static void trimCache(int size) {
        Holder.instance.trimToSize(size);
    }

    /**
     * Lazy holder: the single instance is created on first use of a static method.
     */
    private static class Holder {
        static final IntArrayPool instance = new IntArrayPool();
    }
}
