/*
 * Gson type token for Map<String, String>, keeping the generic arguments for parsing push message
 * bodies.
 */
package app.push;

import com.google.gson.reflect.TypeToken;

import java.util.Map;

public class PushMessageMapType extends TypeToken<Map<String, String>> {
}
