/*
 * Plain data pair of a menu title and an icon drawable resource id, both public and mutable.
 */
package com.garrano.si.adapters.viewholders;

public class DropdownMenuItem
{
   public String menuTitle;
   public int menuIconDrawable;

   public DropdownMenuItem(int menuIconDrawable, String title)
   {
      this.menuIconDrawable = menuIconDrawable;
      menuTitle = title;
   }
}
