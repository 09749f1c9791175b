package FenvoVan;

/**
 * Counts Current down from MaxTime to 0 in the units Update is given. A new Timer is already
 * finished; Reload starts it.
 */
public class Timer {
	
	public float MaxTime = 0;
	public float Current = 0;
	public boolean Finish = true;
	
	public Timer(float maxTime) {
		MaxTime = maxTime;
	}
	
	public void Reload() {
		Current = MaxTime;
		Finish = false;
	}
	
	// Setting Current to 0 ends a running timer on the next Update.
	public boolean Update(float dt) {
		if (!Finish) {
			// Any overshoot below 0 is dropped, not carried into the next Reload.
			Current -= dt;
			if (Current <= 0) {
				Current = 0;
				Finish = true;
			}
		}
		// Once finished, every later call returns true, not only the call on which it ended.
		return Finish;
	}
	
	// 0 right after Reload, 1 once finished.
	public float Percent() {
		// For example, MaxTime 2 and Current 0.5 give 0.75.
		return 1 - Current / MaxTime;
	}
}
