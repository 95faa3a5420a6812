/*
 * Hands out two independent process-wide counters that start at zero and return their value before
 * incrementing.
 */
package com.IGAWorks.AdPOPcorn.cores.common;

/**
 * @class               APCampaignSequence
 * @brief               Set up the advertisement sequence.
 * 
 */
public class APCampaignSequence
{
    /**
     * Public and static, so any code can read or reset them directly.
     */
    public static int SEQUENCE      = 0;
    public static int LIST_SEQUENCE = 0;

    /**
     * 
     * @fn                  GetListSeq()
     * @brief               Get standard of array to Sort ADs Images order.
     * @param none
     * @return              int(List Sequence)
     * 
     */
    public static int GetListSeq()
    {
        // Post-increment returns the old value: first call 0, then 1.
        // AdPOPcornParameter.setGetAdListUrl consumes one value per list URL built.
        return APCampaignSequence.LIST_SEQUENCE++;
    }

    /**
     * 
     * @fn                  GetSeq()
     * @brief               Get growth value to check ADs Installed Seq.
     * @param none
     * @return              int
     * 
     */
    public static int GetSeq()
    {
        return SEQUENCE++;
    }
}
