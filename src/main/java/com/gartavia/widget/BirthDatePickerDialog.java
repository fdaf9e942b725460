/*
 * A date picker dialog that hands its arguments straight to the platform dialog and overrides the
 * per-change callback with an empty body, so it acts only through the listener given at
 * construction.
 */
package com.gartavia.widget;

import android.app.DatePickerDialog;
import android.content.Context;
import android.widget.DatePicker;

class BirthDatePickerDialog
  extends DatePickerDialog
{
  public BirthDatePickerDialog(Context context, DatePickerDialog.OnDateSetListener callBack, int year, int monthOfYear, int dayOfMonth)
  {
    super(context, callBack, year, monthOfYear, dayOfMonth);
  }
  
  @Override
  public void onDateChanged(DatePicker view, int year, int month, int date) {}
}
