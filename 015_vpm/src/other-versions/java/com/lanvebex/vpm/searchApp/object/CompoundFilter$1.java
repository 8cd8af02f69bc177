/*
 * Empty package-private class with no fields or methods.
 */
package com.lanvebex.vpm.searchApp.object;

class CompoundFilter$1
{
}
