/*
 * Declares no methods, so implementing it adds no behaviour.
 */
package com.xh.ztktstudent.other.model;

public interface IWelcomeModel {
}
