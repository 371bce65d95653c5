/*
 * Declares no fields or methods, so it holds no data.
 */
package com.meltevel.daxueshi.contract.bean;

public class ChangePwdData {
}
