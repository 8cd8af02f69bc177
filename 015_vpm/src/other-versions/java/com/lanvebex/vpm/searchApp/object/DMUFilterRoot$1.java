package com.lanvebex.vpm.searchApp.object;

/* Synthetic class */
