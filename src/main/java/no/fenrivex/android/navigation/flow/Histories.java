/*
 * Holds one navigation History per tab plus the key of the selected tab, in a form Jackson writes
 * and reads by property name. The constructors copy the given map, so later puts never change the
 * caller's map, but the History objects themselves are shared.
 */
package no.fenrivex.android.navigation.flow;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.ser.std.StdKeySerializer;

import java.util.HashMap;
import java.util.Map;

import no.fenrivex.android.navigation.finnflow.TabKey;

public class Histories {
    @JsonProperty("histories")
    @JsonSerialize(keyUsing = StdKeySerializer.class)
    Map<TabKey, History> histories;

    @JsonProperty("currentTabKey")
    TabKey currentTabKey;

    /**
     * Leaves both fields null, so histories must be set before get or put is used.
     */
    Histories() {
    }

    Histories(Histories histories) {
        this(histories.histories, histories.currentTabKey);
    }

    public Histories(Map<TabKey, History> histories, TabKey currentTabKey) {
        this.histories = new HashMap<>(histories);
        this.currentTabKey = currentTabKey;
    }

    /** Convenience method for getting history for the current tab. */
    public History get() {
        // Returns null when the current tab has no entry, including when currentTabKey is null,
        // since HashMap accepts null keys.
        return histories.get(currentTabKey);
    }

    public History get(TabKey key) {
        return histories.get(key);
    }

    public TabKey getCurrentTabKey() {
        return currentTabKey;
    }

    void setCurrentTabKey(TabKey currentTabKey) {
        this.currentTabKey = currentTabKey;
    }

    public void put(TabKey tabKey, History history) {
        histories.put(tabKey, history);
    }

    public static Histories single(History history) {
        // The constructor copies this anonymous map, so the stored map is a plain HashMap with one
        // entry under the default key.
        return new Histories(new HashMap<TabKey, History>() {{
            put(TabKey.DEFAULT_TAB_KEY, history);
        }}, TabKey.DEFAULT_TAB_KEY);
    }
}
