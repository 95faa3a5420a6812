package com.IGAWorks.AdPOPcorn.cores.partners;

import com.IGAWorks.AdPOPcorn.cores.common.APAESGetPuid;

/**
 * The partner's name for APAESGetPuid.
 */
public class Mhows_AES_Util extends APAESGetPuid
{
}
