package irms;

	class ScanTask implements Runnable{
		
		private final IRMSTools tool;
		
		ScanTask(IRMSTools tool){
			this.tool=tool;
		}
		
		/**
		 * Hides every panel's frame, then scans addresses 0..7 with 50 ms gaps, and the rack, while
		 * keepPolling holds; session must be set.
		 */
		public void run(){
				IrmsOutletPanel[] outlets  = tool.outlets;
				for(int i=0;i<outlets.length;i++){
					outlets[i].setFrameVisible(false);
				}
				while(tool.keepPolling){
					for(int i=0;i<8;i++){
						tool.repaint(); 
						tool.session.poll(i);
						tool.repaint();
						try{Thread.sleep(50);}catch(Exception ex){ex.printStackTrace();}  				
				}
					tool.session.pollRack();
					tool.rackComponent.setFrameVisible(tool.rackComponent.active);
			}
		}
	}
