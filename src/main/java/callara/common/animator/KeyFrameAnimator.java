package callara.common.animator;

import java.util.ArrayList;

/**
 * 특정 프레임간의 간격을 조정하는 애니메이터입니다. 예를 들어 0번, 2번 프레임의 시간을 조정할 떄,
 * 해당 프레임의 시간 define, 0번 프레임 4프레임, 1번 프레임 4프레임, 2번 프래임은 무한으로 설정하는 식으로	
 * 진행합니다.
 * 
 *
 */
public class KeyFrameAnimator extends Animator {
	ArrayList<Integer> keyframes;
	int frameidx;
	int frames;
	boolean isLoop;
	
	/**
	 * 루프 여부와 함께 애니메이터를 초기화합니다.
	 * 
	 * @param isLoop 애니메이터의 루프 여부입니다.
	 */
	public KeyFrameAnimator(boolean isLoop){
        keyframes = new ArrayList<Integer>();
        frames = 0;
		frameidx = 0;
		this.isLoop = isLoop;
	}
	
	/**
	 * 키프레임을 추가합니다.
	 * 
	 * @param length 추가하고자 하는 프레임의 길이(이전 프레임 방향부터 현재 프레임까지의 절대적 길이)입니다.
	 */
	public void addFrame(int length){
		keyframes.add(length);
	}

	@Override
	protected void ready() {
		
	}

	@Override
	public void update() {
		if(isAnimating){
			int f = keyframes.get(frameidx);
			if(frames == f-1){
				frames = 0;
				if(frameidx == keyframes.size()-1){
					if(isLoop){
						frameidx = 0;
					} else {
						isAnimating = false;
					}
				} else {
					frameidx++;
				}
			} else {
				frames++;
			}
		}
	}

	/**
	 * 프레임 진행 상태를 처음으로 초기화합니다.
	 *
	 */
	public void reset(){
		frameidx = 0;
		frames = 0;
	}

	/**
	 * 현재 진행 중인 딜레이 정보를 반환합니다.
	 *
	 * @return 키프래임을 구성하는 프레임 중 현재 진행 중인 프레임의 인덱스입니다.
	 */
	public int getFrameIdx(){
		return frameidx;
	}

	/**
	 * 현재 프레임이 몇 번째 틱에 위치하고 있는지를 반환합니다.
	 *
	 * @return 현재 진행 중인 프레임의 틱입니다.
	 */
	public int getFrames(){
		return frames;
	}
	
}
