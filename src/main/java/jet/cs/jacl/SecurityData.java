package jet.cs.jacl;

import java.util.Vector;

/**
 * Who the current user is for access control: the names of the roles and groups the user
 * belongs to.
 */
public class SecurityData {
    private final Vector roleNames;
    private final Vector groupNames;

    public SecurityData(Vector roleNames, Vector groupNames) {
        this.roleNames = roleNames;
        this.groupNames = groupNames;
    }

    public Vector getRoleNames() {
        return roleNames;
    }

    public Vector getGroupNames() {
        return groupNames;
    }
}
