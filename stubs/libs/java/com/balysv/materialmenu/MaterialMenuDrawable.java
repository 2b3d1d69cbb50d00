// Stand-in for MaterialMenu (com.balysv:material-menu), which no registry here serves.
// Only the icon states are used by the app; MaterialMenuView draws them itself.
package com.balysv.materialmenu;

public class MaterialMenuDrawable {

    public enum IconState { BURGER, ARROW }
}
