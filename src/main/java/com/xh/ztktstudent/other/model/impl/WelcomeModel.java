/*
 * Holds an empty implementation of IWelcomeModel with no members.
 */
package com.xh.ztktstudent.other.model.impl;

import com.xh.ztktstudent.other.model.IWelcomeModel;

public class WelcomeModel implements IWelcomeModel{
}
