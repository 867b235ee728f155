/*
 * Holds the frame and interior block positions that the server sent, as packed longs. Each update
 * replaces both sets whole. The volatile fields make sure readers on other threads see a finished
 * set. Lookups on an empty set return false.
 */
package it.lansaza.portableportals.client;

import java.util.Arrays;
import java.util.Set;
import java.util.stream.Collectors;

public final class ClientPortalState {
	private static volatile Set<Long> framePositions = Set.of();
	private static volatile Set<Long> interiorPositions = Set.of();

	private ClientPortalState() {}

	/**
	 * Repeated positions in an array become one entry. The sets can't be changed, so a reader
	 * never sees them half built.
	 */
	public static void replace(long[] frames, long[] interiors) {
		framePositions = Arrays.stream(frames).boxed().collect(Collectors.toUnmodifiableSet());
		interiorPositions = Arrays.stream(interiors).boxed().collect(Collectors.toUnmodifiableSet());
	}

	public static boolean isFrame(long packedPosition) {
		return framePositions.contains(packedPosition);
	}

	public static boolean isInterior(long packedPosition) {
		return interiorPositions.contains(packedPosition);
	}

	/**
	 * Called on disconnect, so positions from the last server don't carry over to the next one.
	 */
	public static void clear() {
		framePositions = Set.of();
		interiorPositions = Set.of();
	}
}
