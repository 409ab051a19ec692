// Stand-in for the Prebid Mobile SDK (org.prebid:prebid-mobile-sdk; not served by any registry here). Not a rebuilt
// SDK: it keeps the settings it is given and reports what the SDK reports when there are no bids.
package org.prebid.mobile;

import java.util.List;

public class ExternalUserId {
    private final String source;
    private final List<UniqueId> uniqueIds;

    public ExternalUserId(String source, List<UniqueId> uniqueIds) {
        this.source = source;
        this.uniqueIds = uniqueIds;
    }

    public String getSource() {
        return source;
    }

    public List<UniqueId> getUniqueIds() {
        return uniqueIds;
    }

    public static class UniqueId {
        private final String id;
        private final Integer atype;

        public UniqueId(String id, Integer atype) {
            this.id = id;
            this.atype = atype;
        }

        public String getId() {
            return id;
        }

        public Integer getAtype() {
            return atype;
        }
    }
}
