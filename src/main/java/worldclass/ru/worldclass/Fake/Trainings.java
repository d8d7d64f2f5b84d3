/*
 * Pairs a training id with a training type as two Strings, set by the constructor and read or
 * replaced through public fields or accessors; ShedulJsonCategory holds the same two fields.
 */
package worldclass.ru.worldclass.Fake;

public class Trainings {

    public String training_id;
    public String training_type;

    public Trainings(String  training_id, String training_type) {
        this.training_id = training_id;
        this.training_type = training_type;
    }

    public String getTraining_id() {
        return training_id;
    }

    public void setTraining_id(String training_id) {
        this.training_id = training_id;
    }

    public String getTraining_type() {
        return training_type;
    }

    public void setTraining_type(String training_type) {
        this.training_type = training_type;
    }
}
