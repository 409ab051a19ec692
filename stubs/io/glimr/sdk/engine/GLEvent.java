// Stand-in for the Glimr SDK (io.glimr.sdk; not served by any registry here). Not a rebuilt SDK: there is no Glimr
// service behind it, so every tag request ends in tagsUpdateError and no tags are ever reported.
package io.glimr.sdk.engine;

import java.util.ArrayList;
import java.util.HashMap;

public interface GLEvent {
    void glimrTagsUpdated(HashMap<String, ArrayList<String>> tags);

    void tagsUpdateError(int code, String message);
}
