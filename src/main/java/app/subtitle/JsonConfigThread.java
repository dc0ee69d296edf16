/*
 * Thread subclass that carries one Gson JsonObject, set and read through its accessors; it starts
 * null.
 */
package app.subtitle;

import com.google.gson.JsonObject;

/**
 * 持有一个JSON对象的线程
 */
public class JsonConfigThread extends Thread {
    private JsonObject json;

    public final JsonObject getJson() {
        return this.json;
    }

    public final void setJson(JsonObject value) {
        this.json = value;
    }
}
