/*
 * Body of a single-trainer reply: position, education, achievements, spec and photo URL as strings
 * with getters only. It has no name field, unlike TrainersList, so the trainer's name is not part
 * of this body. Any key Gson does not find stays null.
 */
package worldclass.ru.worldclass.Model.trainer;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Body {

    @SerializedName("position")
    @Expose
    private String position;
    @SerializedName("education")
    @Expose
    private String education;
    @SerializedName("achievements")
    @Expose
    private String achievements;
    @SerializedName("spec")
    @Expose
    private String spec;
    @SerializedName("photoURL")
    @Expose
    private String photoURL;

    public String getPosition() {
        return position;
    }

    public String getEducation() {
        return education;
    }

    public String getAchievements() {
        return achievements;
    }

    public String getSpec() {
        return spec;
    }

    public String getPhotoURL() {
        return photoURL;
    }

}
