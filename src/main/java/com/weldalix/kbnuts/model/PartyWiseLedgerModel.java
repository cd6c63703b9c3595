/*
 * Top-level Gson wrapper holding the PartyWiseLedger entries under the key partyWiseLedger. The
 * list is null, not empty, when that key is absent.
 */
package com.weldalix.kbnuts.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PartyWiseLedgerModel  {

    @SerializedName("partyWiseLedger")
    @Expose
    private List<PartyWiseLedger> partyWiseLedger = null;

    public List<PartyWiseLedger> getPartyWiseLedger() {
        return partyWiseLedger;
    }

    public void setPartyWiseLedger(List<PartyWiseLedger> partyWiseLedger) {
        this.partyWiseLedger = partyWiseLedger;
    }
}
