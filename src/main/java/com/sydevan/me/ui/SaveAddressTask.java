/*
 * An Rx Action that writes one address through the repository each time it runs; which thread runs
 * it depends on how the caller schedules it.
 */
package com.sydevan.me.ui;

import com.plateform.api.db.entity.address.Address;

import common.AddressRepository;
import io.reactivex.functions.Action;

/** Saves a confirmed address in the repository (run in the background). */
public final class SaveAddressTask implements Action {
    public final int kind;
    private final AddressRepository repository;
    private final Address address;

    public SaveAddressTask(int kind, AddressRepository repository, Address address) {
        this.kind = kind;
        this.repository = repository;
        this.address = address;
    }

    @Override
    public void run() {
        repository.saveAddress(address);
    }
}
