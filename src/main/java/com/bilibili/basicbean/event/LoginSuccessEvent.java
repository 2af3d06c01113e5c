/*
 * Declares a type with no fields or methods, so its instances carry no data.
 */
package com.bilibili.basicbean.event;

public class LoginSuccessEvent {

}
