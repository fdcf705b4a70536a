/*
 * Seek-bar listener that sets the owner's rank text by progress band of ten and reports the band
 * number to the owner's rating listener.
 */
package com.norreza.android.widget;

import android.widget.SeekBar;

import com.norreza.android.util.LogUtil;

class SeekBarListener implements SeekBar.OnSeekBarChangeListener
{
  final RankLinear owner;

  SeekBarListener(RankLinear owner)
  {
    this.owner = owner;
  }
  
  @Override
  public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
  {
    LogUtil.log("seekBar" + progress);
    // Each band of ten selects one label. Progress 37 fails the first three tests and matches the
    // under-40 branch. Progress 90 and above matches no branch, so the text keeps its last value.
    if (progress < 10) {
      this.owner.rankText.setText("九品及以上");
    } else if (progress < 20) {
      this.owner.rankText.setText("八品及以上");
    } else if (progress < 30) {
      this.owner.rankText.setText("七品及以上");
    } else if (progress < 40) {
      this.owner.rankText.setText("六品及以上");
    } else if (progress < 50) {
      this.owner.rankText.setText("五品及以上");
    } else if (progress < 60) {
      this.owner.rankText.setText("四品及以上");
    } else if (progress < 70) {
      this.owner.rankText.setText("三品及以上");
    } else if (progress < 80) {
      this.owner.rankText.setText("二品及以上");
    } else if (progress < 90) {
      this.owner.rankText.setText("一品");
    }
    // This runs for user and programmatic changes alike, because fromUser is not checked. The
    // rating is the integer band, so 37 reports 3 and any value from 0 to 9 reports 0.
    if (this.owner.itemClickListener != null) {
      this.owner.itemClickListener.onRatingChanged(seekBar, progress / 10);
    }
  }
  
  @Override
  public void onStartTrackingTouch(SeekBar seekBar) {}
  
  @Override
  public void onStopTrackingTouch(SeekBar seekBar) {}
}
