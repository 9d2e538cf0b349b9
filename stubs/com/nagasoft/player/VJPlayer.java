// A stand-in for com.nagasoft.player.VJPlayer of a vendor player SDK, not the real library: the
// code only names the type, so it has no members.
package com.nagasoft.player;

/** The vendor player. */
public class VJPlayer {
}
