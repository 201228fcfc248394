package jet.security;

import java.util.Vector;

import jet.cs.jacl.SecurityData;

/**
 * The roles and groups a user inherits rights from, for one page. A page ACL keeps the rights of
 * a role under rolePrefix plus the role's name, and those of a group under groupPrefix plus its
 * name.
 */
public class AncestorPrinciple {
    public static final String rolePrefix = "$$Role$$";
    public static final String groupPrefix = "$$Group$$";

    private final SecurityData sd;
    private final String pageName;

    public AncestorPrinciple(SecurityData sd, String pageName) {
        this.sd = sd;
        this.pageName = pageName;
    }

    public Vector getRoleNameList() {
        return sd.getRoleNames();
    }

    public Vector getGroupNameList() {
        return sd.getGroupNames();
    }
}
