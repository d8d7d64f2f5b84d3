package worldclass.ru.worldclass.API;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

public class JsonRequestParse {
    public String GetElement(String strJson, String key_response) {
        // An answer that is not a JSON object, has no "body" object or no primitive value under
        // the key gives the fallback text.
        String messenge ="Извините, сервис пока недоступен. Мы исправим это в ближайшее время.";
        try {
             JsonElement jelement = new JsonParser().parse(strJson);
             JsonObject jobject = jelement.getAsJsonObject();
             jobject = jobject.getAsJsonObject("body");
             JsonPrimitive  messenge_object =(JsonPrimitive) jobject.get(key_response);
             messenge = messenge_object.getAsString();}
        catch (Exception e)
        {
        }
        return messenge;
    }
}
