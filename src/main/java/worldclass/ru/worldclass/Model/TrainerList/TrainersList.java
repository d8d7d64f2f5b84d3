/*
 * One trainer in the list reply: name, position, spec, achievements, education and photo URL. All
 * are strings read through getters, with no setters. Any key Gson does not find stays null, so
 * callers should expect null from any getter.
 */
package worldclass.ru.worldclass.Model.TrainerList;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class TrainersList {

    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("position")
    @Expose
    private String position;
    @SerializedName("spec")
    @Expose
    private String spec;
    @SerializedName("achievements")
    @Expose
    private String achievements;
    @SerializedName("education")
    @Expose
    private String education;
    @SerializedName("photoURL")
    @Expose
    private String photoURL;

    public String getName() {
        return name;
    }

    public String getPosition() {
        return position;
    }

    public String getSpec() {
        return spec;
    }

    public String getAchievements() {
        return achievements;
    }

    public String getEducation() {
        return education;
    }

    public String getPhotoURL() {
        return photoURL;
    }

}
