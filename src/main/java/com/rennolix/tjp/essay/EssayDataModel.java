/*
 * Gson wrapper whose data key holds a list of essays. toString prints that list.
 */
package com.rennolix.tjp.essay;

import java.util.List;

public class EssayDataModel {
    private List<EssayModel> data;

    public List<EssayModel> getData() {
        return data;
    }

    @Override
    public String toString() {
        return "EssayDataModel{" +
                "data=" + data +
                '}';
    }
}
