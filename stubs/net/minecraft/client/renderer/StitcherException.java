/* Stand-in for the game's StitcherException. */
package net.minecraft.client.renderer;

public class StitcherException extends RuntimeException {
}
