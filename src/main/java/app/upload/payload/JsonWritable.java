package app.upload.payload;

import org.json.JSONObject;

/**
 * Each part adds its own keys into one shared JSONObject.
 */
public abstract interface JsonWritable {
  public abstract void writeTo(JSONObject json);
}
