/*
 * Profile type whose mapToUser hands back this same instance as a User, uncopied.
 */
package com.garrano.si.data;

import com.garrano.api.data.User;

public class UserProfile extends User {

    public User mapToUser() {
        return this;
    }

}
