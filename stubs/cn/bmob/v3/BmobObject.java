/*
 * Stand-in for the Bmob cloud SDK, which can't be had here: a row of a table. See BmobQuery.
 */
package cn.bmob.v3;

/**
 * Empty here, unlike Bmob's, which carries objectId and save methods.
 */
public class BmobObject {
}
