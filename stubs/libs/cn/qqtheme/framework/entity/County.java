// Stand-in for AndroidPicker (cn.qqtheme.framework), written from the app's callers.
package cn.qqtheme.framework.entity;

public class County extends Area {
}
