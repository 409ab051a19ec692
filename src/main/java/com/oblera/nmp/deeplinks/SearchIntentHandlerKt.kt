package com.oblera.nmp.deeplinks
