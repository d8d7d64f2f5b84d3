/*
 * Carries trainer details as seven public String fields, each set once by the constructor in
 * declaration order and read directly, since the class has no accessors.
 */
package worldclass.ru.worldclass.Fake;

public class TrainerJson {

    public String name;
    public String title;
    public String clubs;
    public String formation;
    public String achive;
    public String direction;
    public String url_photo;

    public TrainerJson(String name, String title, String clubs, String formation, String achive, String direction, String url_photo) {
        this.name = name;
        this.title = title;
        this.clubs = clubs;
        this.formation = formation;
        this.achive = achive;
        this.direction = direction;
        this.url_photo = url_photo;
    }
}
