/*
 * Holds the running state of a block digest: a 64-byte buffer, four state words with fixed
 * starting values, and a two-word count.
 */
package app.profiles;

public final class DigestState
{
	public byte buffer[] = new byte[64];
	public int state[];
	public int count[] = new int[2];

	public DigestState() {
		this.state = new int[4];
		state[0] = 1732584193;
		state[1] = -271733879;
		state[2] = -1732584194;
		state[3] = 0x10325476;
		count[1] = count[0] = 0;
	}

	/**
	 * Overwrites every element after this() resets them, leaving an independent copy of the
	 * source.
	 */
	public DigestState(DigestState copyFrom)
	{
		this();
		for (int i = 0; i < buffer.length; i++)
			buffer[i] = copyFrom.buffer[i];

		for (int i = 0; i < state.length; i++)
			state[i] = copyFrom.state[i];

		for (int i = 0; i < count.length; i++)
			count[i] = copyFrom.count[i];
	}
}
