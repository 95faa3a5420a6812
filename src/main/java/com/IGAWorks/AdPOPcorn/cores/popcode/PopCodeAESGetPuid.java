package com.IGAWorks.AdPOPcorn.cores.popcode;

import com.IGAWorks.AdPOPcorn.cores.common.APAESGetPuid;

/**
 * PopCode's name for APAESGetPuid.
 */
public class PopCodeAESGetPuid extends APAESGetPuid {
}
