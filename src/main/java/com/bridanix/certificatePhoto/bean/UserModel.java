/*
 * Public-field record of the signed-in user: the user id and its md5, as Flutter hands them over.
 */
package com.bridanix.certificatePhoto.bean;

import java.io.Serializable;

public class UserModel implements Serializable {

    public String uid;// 用户ID
    public String md5;

}
