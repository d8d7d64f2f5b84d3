package worldclass.ru.worldclass.API;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

public class JsonRequestParse {
    public String GetElement(String strJson, String key_response) {
        // Throws if strJson is not a JSON object. A missing "body" object makes get below throw,
        // and the fallback text is returned.
        JsonElement jelement = new JsonParser().parse(strJson);
        JsonObject jobject = jelement.getAsJsonObject();
        jobject = jobject.getAsJsonObject("body");
        String messenge ="Извините, сервис пока недоступен. Мы исправим это в ближайшее время.";
        try {
             JsonPrimitive  messenge_object =(JsonPrimitive) jobject.get(key_response);
             // toString keeps the JSON quotes, so the value comes back quoted. A non-primitive
             // value throws ClassCastException and falls back to the default text.
             messenge = messenge_object.toString();}
        catch (Exception e)
        {
        }
        return messenge;
    }
}
