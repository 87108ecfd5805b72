/*
 * Maps role codes 1 to 4 to drawable resource ids. Any other code returns 0, which is not a valid
 * resource id.
 */
package com.renvemex.iplfantasy.util;

import com.renvemex.iplfantasy.R;

public class RoleIconMapper {

    public static int getRoleIcon(int role) {
        switch (role) {
            case 1:
                return R.drawable.cricket_stumps;
            case 2:
                return R.drawable.cricket_bat;
            case 3:
                return R.drawable.allrounder;
            case 4:
                return R.drawable.ball3;
        }
        return 0;
    }
}
