/*
 * Takes the next waterfall entry for an interstitial preload and starts loading it. run() asks the
 * manager to turn the task's shared list into an AdTypeInfo and then removes the list's head. It
 * copies the entry's source, unit, cpm, sort, validity and slot type onto a clone of the task's
 * slot and reports that slot. It then hands the load to the manager, together with a
 * WaterfallInteractionStrategy built over what remains of the list.
 */
package com.lannevel.union.sdk.bidding;

import com.lannevel.adx.sdk.entity.AdTypeInfo;
import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionInteractionAd;
import com.lannevel.union.sdk.report.AdEventReporter;
import com.lannevel.union.sdk.strategy.WaterfallInteractionStrategy;

class InteractionDispatchTask implements Runnable {
    final InterstitialPreloadTask task;

    final UnionInteractionAd.UnionInteractionAdListener listener;

    InteractionDispatchTask(InterstitialPreloadTask task, UnionInteractionAd.UnionInteractionAdListener listener) {
        this.task = task;
        this.listener = listener;
    }

    @Override
    public void run() {
        try {
            // The clone carries the per-entry settings below, so the task's own slot is not the
            // one they are written to.
            UnionAdSlot currentSlot = task.slot.clone();
            AdTypeInfo ati = task.manager.buildAdTypeInfo(task.list);
            if (null == ati) {
                return;
            }
            task.list.remove(0);
            currentSlot.setWf_switch("1");
            String so = ati.getSource();
            String unit_id = ati.getUnitId();
            currentSlot.setCpm(ati.getCpm());
            currentSlot.setWf_sort("" + ati.getWf_sort());
            currentSlot.setValid_time(ati.getValid_time());
            currentSlot.setUnitId(unit_id);
            currentSlot.setSlotType(ati.getSt());

            AdEventReporter.reportSlot(currentSlot, so);
            WaterfallInteractionStrategy ble = new WaterfallInteractionStrategy(currentSlot, task.list, listener, true);
            task.manager.loadInteractionBySource(currentSlot, so, listener, ble, true);
        } catch (Exception ignored) {
        }
    }
}
