/*
 * Maps each key to a set of items, creating the set the first time the key is added. Lookups hand
 * back the live sets rather than copies, and the concurrent map with copy-on-write sets lets a
 * reader iterate while another thread adds.
 */
package com.dalrelin.paxapp.socket.util;

import java.util.Collection;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * 一个key对应多个item的映射(cmd -> 监听者集合)。主线程写入,socket线程读取,所以线程安全。
 */
public class MappingItemsHolder<K, V> {

    private final ConcurrentHashMap<K, Set<V>> mappings = new ConcurrentHashMap<K, Set<V>>();

    public void addMapping(K key, V item) {
        Set<V> items = mappings.get(key);
        if (items == null) {
            Set<V> created = new CopyOnWriteArraySet<V>();
            // If another thread stored a set between the get and here, putIfAbsent returns that
            // one and ours is dropped, so no item is lost.
            items = mappings.putIfAbsent(key, created);
            if (items == null) {
                items = created;
            }
        }
        // Adding an item that is already present leaves the set unchanged.
        items.add(item);
    }

    public boolean isContained(K key, V item) {
        Set<V> items = mappings.get(key);
        // An unknown key reports false instead of failing.
        return items != null && items.contains(item);
    }

    /**
     * 未知的key返回null
     */
    public Set<V> getMappedItems(K key) {
        return mappings.get(key);
    }

    public Set<K> keySet() {
        return mappings.keySet();
    }

    public Collection<Set<V>> values() {
        return mappings.values();
    }
}
