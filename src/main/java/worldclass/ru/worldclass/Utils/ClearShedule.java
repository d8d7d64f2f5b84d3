/*
 * Empties the schedule lists held statically in Contract: the full content list, the filtered
 * list, and two numbered series of fourteen lists each. The lists must already exist, because each
 * one is cleared in place and none is replaced.
 */
package worldclass.ru.worldclass.Utils;

import worldclass.ru.worldclass.API.Contract;

public class ClearShedule {

    public ClearShedule() {
    }

    /**
     * Declared with the Void wrapper type, so the only value it can return is null.
     */
    public Void removeAllRecord(){
            //Чистим всё в целом
            Contract.apiContent.clear();
            // Both numbered series run from 1 to 14; a new numbered list added to Contract stays
            // untouched unless it is also cleared here.
            Contract.apiFiltered.clear();
            Contract.apiFilteredPerform1.clear();
            Contract.apiFilteredPerform2.clear();
            Contract.apiFilteredPerform3.clear();
            Contract.apiFilteredPerform4.clear();
            Contract.apiFilteredPerform5.clear();
            Contract.apiFilteredPerform6.clear();
            Contract.apiFilteredPerform7.clear();
            Contract.apiFilteredPerform8.clear();
            Contract.apiFilteredPerform9.clear();
            Contract.apiFilteredPerform10.clear();
            Contract.apiFilteredPerform11.clear();
            Contract.apiFilteredPerform12.clear();
            Contract.apiFilteredPerform13.clear();
            Contract.apiFilteredPerform14.clear();
            Contract.apiPerform1.clear();
            Contract.apiPerform2.clear();
            Contract.apiPerform3.clear();
            Contract.apiPerform4.clear();
            Contract.apiPerform5.clear();
            Contract.apiPerform6.clear();
            Contract.apiPerform7.clear();
            Contract.apiPerform8.clear();
            Contract.apiPerform9.clear();
            Contract.apiPerform10.clear();
            Contract.apiPerform11.clear();
            Contract.apiPerform12.clear();
            Contract.apiPerform13.clear();
            Contract.apiPerform14.clear();
        return null;
    }
}
